// Reads the npm inputs from the scratch dir (argv[2]) and prints one tab-separated table for Gen.java.
import { createRequire } from 'module';
const req = createRequire(process.argv[2] + '/');
const quran = req('quran-json/dist/quran.json');
const en = req('quran-json/dist/quran_en.json');
const meta = await import(req.resolve('quran-meta').replace(/index\.js$/, 'hafs.js'));
const Stemmer = req('arabic-stem');
const stemmer = new (Stemmer.default || Stemmer)();
const out = [];
out.push(['V', ...Array.from({ length: 114 }, (_, i) => meta.getAyahCountInSurah(i + 1))].join('\t'));
out.push(['Q', ...meta.HizbQuarterList.slice(1, 241).map(id => meta.findSurahAyahByAyahId(id).join(':'))].join('\t'));
for (const s of quran) out.push(['S', s.id, s.name, en[s.id - 1].transliteration, en[s.id - 1].translation].join('\t'));
// Search spelling: no marks, alef wasla -> alef; hamza forms, teh marbuta and yeh kept (QSearch letter rules).
const plain = w => w.replace(/[\u064B-\u065F\u0670\u06D6-\u06ED\u0640]/g, '').replace(/\u0671/g, '\u0627');
for (const s of quran)
  for (const v of s.verses) v.text.split(' ').forEach((w, i) => {
    const p = plain(w);
    let st; try { st = stemmer.stem(p).stem; } catch (e) { st = null; }
    out.push(['W', s.id, v.id, i + 1, w, p, (st && st[0]) || p].join('\t'));
  });
console.log(out.join('\n'));
